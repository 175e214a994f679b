#!/bin/sh
# Starts the program: the backend stand-in (stubs/backend.py) on this machine, then MainActivity
# under Robolectric (the host) against it; prints what the first screen shows and saves a screenshot.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
python3 stubs/backend.py --port "$PORT" & STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dfade.api="http://127.0.0.1:$PORT" -Dstart.screenshot="$PWD/target/start.png" "$@"
