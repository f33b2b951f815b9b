/*
 * Moves Thrift structs to and from bytes, streams and files with the binary protocol, and writes a
 * key-sorted, pretty-printed JSON copy through the simple JSON protocol. The binary writers all go
 * through toBytes. The readers fill the caller's object and return that same instance.
 * writeBinaryAndJson puts both formats under one base name and stamps the JSON file with the
 * binary file's modification time.
 */
package com.daltato.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TSimpleJSONProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Utility functions for reading/writing Thrift objects to files, to byte arrays 
 * and InputStreams. 
 */
public final class ThriftIo {
  
  /**
   * A new deserializer is built on each call; the passed object is filled and returned.
   */
  public static <U extends TBase<U, ?>> U fromBytes(byte[] bytes, U obj) throws TException {
    TDeserializer deserializer = new TDeserializer(new TBinaryProtocol.Factory());
    deserializer.deserialize(obj, bytes);
    return obj;
  }


  /**
   * The stream is closed in the finally block even when reading throws.
   */
  public static <U extends TBase<U, ?>> U readBinaryFile(File file, U obj) throws TException, IOException {
    FileInputStream inputStream = new FileInputStream(file);
    try {
      return ThriftIo.readBinary(inputStream, obj);
    } finally {
      inputStream.close();
    }
  }

  public static <U extends TBase<U, ?>> U readBinary(InputStream inputStream,
      U obj) throws TException {
    // The transport gets no output stream since it is only read from, and this method never closes
    // the input stream, leaving that to the caller.
    TIOStreamTransport transport = new TIOStreamTransport(inputStream, null);
    TBinaryProtocol protocol = new TBinaryProtocol(transport);
    obj.read(protocol);
    return obj;
  }

  public static <U extends TBase<U, ?>> void writeBinaryFile(U obj, String filename)
      throws TException, IOException {
    writeBinaryFile(obj, new File(filename));
  }

  public static <U extends TBase<U, ?>> void writeBinaryFile(U obj, File file)
      throws TException, IOException {
		// FileOutputStream creates or truncates the file, and the finally block closes it even if
		// writing fails.
		FileOutputStream out = new FileOutputStream(file);
		try {
			writeBinary(obj, out);
		} finally {
			out.close();
		}
  }

  public static <U extends TBase<U, ?>> void writeBinary(U obj,
      OutputStream out) throws TException, IOException {
  	// The whole struct is serialized into memory and then written in a single call.
  	byte[] bytes = toBytes(obj);
  	out.write(bytes);
  }

	public static <U extends TBase<U, ?>> byte[] toBytes(U obj)
			throws TException {
		TSerializer serializer = new TSerializer(new TBinaryProtocol.Factory());
		return serializer.serialize(obj);
	}


  public static <U extends TBase<U, ?>> void writeJsonFile(U obj, File file)
             throws TException, IOException{
      // Serializes to simple JSON text, reparses it with Gson so JsonSorter can order the keys,
      // then pretty-prints the result.
      TSerializer serializer = new TSerializer(new TSimpleJSONProtocol.Factory());
      String jsonStr = serializer.toString(obj);
      JsonParser parser = new JsonParser();
      JsonElement jsonObj = parser.parse(jsonStr);
      JsonElement jsonSortedObj = JsonSorter.sortJson(jsonObj);
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      String prettyStr = gson.toJson(jsonSortedObj);
      FileWriter out = new FileWriter(file);
      out.write(prettyStr);
      out.close();
      
  }

  public static <U extends TBase<U, ?>> void writeBinaryAndJson(U obj,
       String filenameWithoutExtension) throws TException, IOException {
    // Example: base "maps/floor1" gives "maps/floor1.json" and "maps/floor1.bin".
    String jsonFilename = filenameWithoutExtension + ".json";
    String binFilename = filenameWithoutExtension + ".bin";
    ThriftIo.writeBothFiles(obj, new File(binFilename), new File(jsonFilename));
  }

  private static <U extends TBase<U, ?>> void writeBothFiles
      (U obj, File binFile, File jsonFile)  throws TException, IOException {
    // The binary file is written second, so its modification time exists by the time it is copied
    // onto the JSON file and both files carry the same time.
    writeJsonFile(obj, jsonFile); 
    writeBinaryFile(obj, binFile);
    jsonFile.setLastModified(binFile.lastModified());
  }
  
}
