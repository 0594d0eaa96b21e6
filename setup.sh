#!/bin/sh
# One-time machine setup (Debian): Debian's package `aapt` (ships /usr/bin/aapt2, "2.19-debian")
# and `android-framework-res` (the API 29 framework-res.apk that aapt2 links against).
# Everything else comes from Maven. ~17 MB download, ~49 MB installed with --no-install-recommends.
set -eu
if command -v aapt2 >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
    echo "setup.sh: aapt2 and android-framework-res already installed"
    exit 0
fi
SUDO=""
if [ "$(id -u)" -ne 0 ]; then SUDO=sudo; fi
$SUDO apt-get update
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y --no-install-recommends aapt android-framework-res
