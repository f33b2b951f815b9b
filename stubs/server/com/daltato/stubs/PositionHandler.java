package com.daltato.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import com.daltato.geometry.UserPositionService;
import com.daltato.geometry.UserWebPosition;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the position server's UserPositionService at /v3/server/user: each call is an HTTP
 * POST (as THttpClient sends it, Content-Type application/x-thrift) whose body is the call in the
 * Thrift JSON protocol, and the answer's body is its result. It keeps the last position each user
 * (id) posted; getUserPositions(floorId) returns those whose pose is on that floor.
 */
public class PositionHandler implements HttpHandler, UserPositionService.Iface {
  private final Map<String, UserWebPosition> positions = new LinkedHashMap<>();
  private final UserPositionService.Processor<PositionHandler> processor = new UserPositionService.Processor<>(this);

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
