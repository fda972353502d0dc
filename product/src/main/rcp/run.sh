#!/bin/sh
# Starts the topic dashboard inside Equinox. Needs an X display (DISPLAY, or xvfb-run -a sh run.sh).
# The workspace (-data) lasts between runs: $TOPIC_DASHBOARD_WORKSPACE, by default ~/topic-dashboard-workspace;
# it keeps the licence acceptance, the preferences and the saved connections (GssMQLightConnections.xml).
# Extra arguments go to Equinox/the workbench (e.g. -clearPersistedState).
#
# Launched through org.eclipse.equinox.launcher, which calls System.exit when the workbench closes.
DIR=$(cd "$(dirname "$0")" && pwd)
FW=$(ls "$DIR"/plugins/org.eclipse.osgi-[0-9]*.jar)
LAUNCHER=$(ls "$DIR"/plugins/org.eclipse.equinox.launcher-[0-9]*.jar)
WORKSPACE="${TOPIC_DASHBOARD_WORKSPACE:-$HOME/topic-dashboard-workspace}"
exec java -Dosgi.framework="file:$FW" -jar "$LAUNCHER" \
  -install "$DIR" -configuration "$DIR/configuration" -data "$WORKSPACE" -consoleLog "$@"
