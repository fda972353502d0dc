#!/usr/bin/env bash
# Stand-in for an MQ Light server, built on Apache ActiveMQ Artemis, for running and testing the dashboard here.
# Starts it in the background on amqp://127.0.0.1:${MQL_PORT:-5672} and waits until it accepts connections.
# Builds target/mqlight-server-1.0.0.jar first if it is missing (mvn -B -q package in this folder).
# Does nothing if it is already running; exits non-zero if it does not come up.
# Log: stubs/mqlight-server/server.log, pid: stubs/mqlight-server/server.pid. Stop with stop-server.sh.
# Environment: MQL_PORT (default 5672),
# PN_TRACE_FRM=1 makes proton-j print every AMQP frame to server.log.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${MQL_PORT:-5672}"
JAR=target/mqlight-server-1.0.0.jar
if [ -f server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; then
  echo "MQ Light server stand-in already running, pid $(cat server.pid)"
  exit 0
fi
rm -f server.pid
if [ ! -f "$JAR" ] || [ ! -d target/lib ]; then
  echo "building $JAR ..."
  mvn -B -q package
fi
start=$(date +%s%N)
nohup java -Xmx256m -XX:+UseSerialGC -Dmql.port="$PORT" \
  -cp "$JAR:target/lib/*" com.melvomex.stubs.mqlight.MqlServer > server.log 2>&1 < /dev/null &
echo $! > server.pid
for _ in $(seq 1 300); do
  if grep -q "MQL-SERVER READY" server.log; then
    echo "MQ Light server stand-in up on amqp://127.0.0.1:$PORT, pid $(cat server.pid)," \
         "$(( ($(date +%s%N) - start) / 1000000 )) ms after launch"
    exit 0
  fi
  if ! kill -0 "$(cat server.pid)" 2>/dev/null; then
    echo "MQ Light server stand-in failed to start:" >&2
    tail -20 server.log >&2
    rm -f server.pid
    exit 1
  fi
  sleep 0.1
done
echo "MQ Light server stand-in did not come up in 30 s; stopping it:" >&2
tail -20 server.log >&2
kill "$(cat server.pid)" 2>/dev/null || true
rm -f server.pid
exit 1
