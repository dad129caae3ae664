#!/bin/sh
# Installs the Debian tools the Maven build and the stand-ins use (no-op when already present):
#   aapt                  -> /usr/bin/aapt, builds R and the resource table from src/main/res
#   android-framework-res -> /usr/share/android-framework-res/framework-res.apk, for aapt -I
#   unzip                 -> explodes the .aar files (Maven's plexus-archiver has no 'aar' unarchiver)
#   trans-de-en           -> /usr/share/trans/de-en, the dictionary of the translation stand-in (stubs/)
set -e
command -v aapt >/dev/null && command -v unzip >/dev/null &&
  [ -f /usr/share/android-framework-res/framework-res.apk ] && [ -f /usr/share/trans/de-en ] && exit 0
APT="env DEBIAN_FRONTEND=noninteractive DEBCONF_NOWARNINGS=yes apt-get -qq"
[ "$(id -u)" -eq 0 ] || APT="sudo $APT"
$APT update
$APT install -y --no-install-recommends aapt android-framework-res unzip trans-de-en >/dev/null
