#!/bin/bash
# Stands in for stopping the vendor's chat server: stops the prosody that start.sh started in DIR.
# Usage: stop.sh [DIR] (the same DIR as given to start.sh).
DIR=${1:-${TMPDIR:-/tmp}/xdet-xmpp}
PIDFILE="$DIR/prosody.pid"
[ -s "$PIDFILE" ] || exit 0
PID=$(cat "$PIDFILE")
kill "$PID" 2>/dev/null || { rm -f "$PIDFILE"; exit 0; }
for _ in $(seq 50); do
	kill -0 "$PID" 2>/dev/null || { rm -f "$PIDFILE"; exit 0; }
	sleep 0.2
done
kill -9 "$PID" 2>/dev/null || true
rm -f "$PIDFILE"
