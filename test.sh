#!/usr/bin/env bash
# Builds everything and runs all tests: starts the MQ Light server stand-in (stubs/mqlight-server) for the
# tests that need it, runs the JUnit tests through Maven Surefire under xvfb-run, then stops the stand-in.
set -uo pipefail
cd "$(dirname "$0")"
stubs/mqlight-server/start-server.sh || exit 1
xvfb-run -a mvn -B clean verify
rc=$?
stubs/mqlight-server/stop-server.sh
exit $rc
