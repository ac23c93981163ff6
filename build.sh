#!/bin/bash
# Builds the app and runs its tests on a fresh Debian machine (JDK 17, Maven; no Gradle, no Android SDK).
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
# The app's working day begins at 07:00 (DateUtils.todayOrDefault gives the day before until then), while
# the replacement server's seed day and the tests' "today" are the calendar day: the tests run in a zone
# where it is now midday, so the two agree at any hour of the run.
h=$(date -u +%-H); n=$((12 - h)); export TZ="Etc/GMT$([ $n -ge 0 ] && echo "-$n" || echo "+$((-n))")"
mvn -B clean install "$@"
