#!/usr/bin/env bash
# Starts the app on its host here: builds, starts the backend stand-in (stubs/backend) on a copy of its sample data,
# and runs the launcher activity under Robolectric, printing each screen's texts and saving screenshots in target/screens/.
# usage: bash start.sh [yes]    ("yes" answers the first start's terms dialog and allows the permissions)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" zs.weather.com.my_app.Launch "$@"
