#!/usr/bin/env bash
# One command from a clean checkout: installs Debian's aapt + android-framework-res if missing,
# then builds the app and runs its Robolectric tests. Extra arguments go to mvn (e.g. -o, -Dtest=...).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B "$@" test
