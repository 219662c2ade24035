#!/bin/bash
# The start command: starts the stand-in servers and runs the app under Robolectric from its
# launcher activity (com.obravik.xdet.StartRun), printing each screen it reaches. The chat server
# (prosody, stubs/xmpp) is started unless one already answers on 127.0.0.1:5222; the school HTTP
# stand-in (stubs/server) starts inside the run on a free port. Usage: stubs/start.sh [ACCOUNT PASSWORD]
set -euo pipefail
cd "$(dirname "$0")/.."
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
	bash stubs/xmpp/start.sh
fi
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/start.classpath -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
	-cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.obravik.xdet.StartRun "$@"
