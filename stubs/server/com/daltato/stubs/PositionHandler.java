package com.daltato.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import com.daltato.geometry.UserPositionService.Iface;
import com.daltato.geometry.UserPositionService.getUserPositions_args;
import com.daltato.geometry.UserPositionService.getUserPositions_result;
import com.daltato.geometry.UserPositionService.setUserPosition_args;
import com.daltato.geometry.UserPositionService.setUserPosition_result;
import com.daltato.geometry.UserWebPosition;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the position server's UserPositionService at /v3/server/user: each call is an HTTP
 * POST (as THttpClient sends it, Content-Type application/x-thrift) whose body is the call in the
 * Thrift JSON protocol, and the answer's body is its result. It keeps the last position each user
 * (id) posted; getUserPositions(floorId) returns those whose pose is on that floor.
 */
public class PositionHandler implements HttpHandler, Iface {
  private final Map<String, UserWebPosition> positions = new LinkedHashMap<>();
  private final Processor processor = new Processor(this);

  /**
   * The server's side of UserPositionService: hands each call that arrives to iface and writes
   * back its result.
   */
  static class Processor extends TBaseProcessor<Iface> {
    Processor(Iface iface) {
      super(iface, processMap());
    }

    private static Map<String, ProcessFunction<Iface, ? extends TBase>> processMap() {
      Map<String, ProcessFunction<Iface, ? extends TBase>> processMap = new HashMap<>();
      processMap.put("setUserPosition", new ProcessFunction<Iface, setUserPosition_args>("setUserPosition") {
        public setUserPosition_args getEmptyArgsInstance() {
          return new setUserPosition_args();
        }

        protected boolean isOneway() {
          return false;
        }

        public setUserPosition_result getResult(Iface iface, setUserPosition_args args) throws TException {
          iface.setUserPosition(args.userPosition);
          return new setUserPosition_result();
        }
      });
      processMap.put("getUserPositions", new ProcessFunction<Iface, getUserPositions_args>("getUserPositions") {
        public getUserPositions_args getEmptyArgsInstance() {
          return new getUserPositions_args();
        }

        protected boolean isOneway() {
          return false;
        }

        public getUserPositions_result getResult(Iface iface, getUserPositions_args args) throws TException {
          getUserPositions_result result = new getUserPositions_result();
          result.success = iface.getUserPositions(args.floorId);
          return result;
        }
      });
      return processMap;
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    if (!"POST".equals(exchange.getRequestMethod())) {
      StandInServer.send(exchange, 405, "Method not allowed".getBytes(StandardCharsets.UTF_8));
      return;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TIOStreamTransport transport = new TIOStreamTransport(new ByteArrayInputStream(StandInServer.readBody(exchange)), out);
    try {
      processor.process(new TJSONProtocol(transport), new TJSONProtocol(transport));
    } catch (TException e) {
      StandInServer.send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
    StandInServer.send(exchange, 200, out.toByteArray());
  }

  @Override
  public synchronized void setUserPosition(UserWebPosition userPosition) {
    positions.put(userPosition.id, userPosition);
  }

  @Override
  public synchronized List<UserWebPosition> getUserPositions(String floorId) {
    List<UserWebPosition> onFloor = new ArrayList<>();
    for (UserWebPosition position : positions.values()) {
      if (position.userPose != null && Objects.equals(floorId, position.userPose.floorId)) {
        onFloor.add(position);
      }
    }
    return onFloor;
  }
}
