#!/usr/bin/env bash
# Builds the app: readies AARs and R (build/prepare.py), then runs Maven with the given goals.
#   bash build.sh test     builds and runs the tests
#   bash build.sh start    builds and starts the app (SplashActivity under Robolectric, seeded backend)
set -euo pipefail
cd "$(dirname "$0")"
BUILD_DIR="${BUILD_DIR:-target}"
python3 build/prepare.py "$BUILD_DIR"
rm -rf "$BUILD_DIR/src" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"  # no stale copies of moved or deleted sources
if [ "${1:-}" = start ]; then
  shift
  exec mvn -q -B -Dbuild.dir="$PWD/$BUILD_DIR" test -Dtest=AppStart -DtrimStackTrace=false "$@"
fi
exec mvn -B -Dbuild.dir="$PWD/$BUILD_DIR" "$@"
