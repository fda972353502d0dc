#!/usr/bin/env bash
# Starts the topic dashboard on $DISPLAY: builds it first if needed, starts the MQ Light server stand-in
# (stubs/mqlight-server) when it is not running, then runs the program (product/target/rcp/run.sh).
set -euo pipefail
cd "$(dirname "$0")"
[ -f product/target/rcp/run.sh ] || mvn -B -q package -DskipTests
stubs/mqlight-server/start-server.sh
exec sh product/target/rcp/run.sh "$@"
