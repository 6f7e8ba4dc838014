#!/usr/bin/env bash
# Starts the app as Android does, under Robolectric: the launcher activity on a fresh install, with the backend
# stand-in up; each screen it shows is written to target/screens/ (texts; PNGs where native graphics load, x86_64).
set -euo pipefail
cd "$(dirname "$0")"
mode=LEGACY; [ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DextraArgLine="-Drobolectric.graphicsMode=$mode"
ls target/screens
