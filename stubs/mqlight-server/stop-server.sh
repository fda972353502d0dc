#!/usr/bin/env bash
# Stand-in for an MQ Light server, built on Apache ActiveMQ Artemis, for running and testing the dashboard here.
# Stops the server started by start-server.sh (SIGTERM -> shutdown hook: clients are closed with a
# description, then the broker stops; SIGKILL after 10 s if it is still alive).
set -uo pipefail
cd "$(dirname "$0")"
[ -f server.pid ] || { echo "MQ Light server stand-in not running"; exit 0; }
pid=$(cat server.pid)
if kill "$pid" 2>/dev/null; then
  for _ in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  if kill -0 "$pid" 2>/dev/null; then echo "still alive after 10 s, SIGKILL"; kill -9 "$pid"; fi
fi
rm -f server.pid
echo "MQ Light server stand-in stopped (pid $pid)"
