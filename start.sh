#!/usr/bin/env bash
# The start: builds, then runs the stand-in server and the app under Robolectric from its launcher
# activity, reading the user's and the game script's lines from standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
java=$(command -v java)
# The app runs with an Android device's command path (see pom.xml's surefire settings).
exec env PATH=/system/bin:/system/xbin "$java" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" host.Start "$@"
