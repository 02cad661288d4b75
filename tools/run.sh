#!/usr/bin/env bash
# The build's one entry point. It installs what the build needs (Debian's aapt and Android framework
# resources, and the Maven extension in tools/aar-extension that lets Maven use Android libraries),
# then runs Maven:
#   bash tools/run.sh test    builds the app and runs the tests
#   bash tools/run.sh start   runs the app under Robolectric (the Start class) and shows its screen
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt > /dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=$([ "$(id -u)" = 0 ] || echo sudo)
    $sudo apt-get update -qq
    $sudo apt-get install -y -qq aapt android-framework-res
fi
mvn -B -q -f tools/aar-extension/pom.xml install
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 [test|start]" >&2; exit 2 ;;
esac
