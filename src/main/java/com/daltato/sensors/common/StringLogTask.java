/*
 * Writes one LogPayload to a file path in Thrift binary form when send is called, logging any
 * serialization or I/O failure instead of throwing it.
 */
package com.daltato.sensors.common;

import android.util.Log;

import com.daltato.data.logging.LogPayload;
import com.daltato.util.ThriftIo;

import java.io.IOException;

import org.apache.thrift.TException;

public class StringLogTask {
    private String outputPath;
	private LogPayload payload;

    public StringLogTask(String outputPath, LogPayload payload) {
        this.outputPath = outputPath;
        this.payload = payload;
    }
    
    /**
     * Failures are only logged, so the caller gets no signal that the file was not written.
     */
    public void send() {
        try {
            ThriftIo.writeBinaryFile(payload, outputPath);
        } catch (TException e) {
            Log.e("StringLogger", e.toString());
        } catch (IOException e) {
            Log.e("StringLogger", e.toString());
        }
    }
}
