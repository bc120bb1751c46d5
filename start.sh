#!/usr/bin/env bash
# Starts the app: the stand-in server of stubs/server as its own process on 127.0.0.1 (port 8080,
# or $PORT), then the app under Robolectric from the manifest's launcher activity through the
# splash screen to the main screen (start/com/pelbedex/flexyandroid/AppStart.java). The screens it
# reaches are saved as PNGs under target/start/. DATA=stubs/server/data-single.json skips the
# establishment choice.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${PORT:-8080}"
DATA="${DATA:-stubs/server/data.json}"
./build.sh -q -DskipTests
mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
java -cp "target/test-classes:$(cat target/test-classpath.txt)" stubs.server.StubServer "$PORT" "$DATA" &
server=$!
trap 'kill $server' EXIT
mvn -B -o surefire:test -Dtest=AppStart -Dserver_url="http://127.0.0.1:$PORT/"
ls target/start
