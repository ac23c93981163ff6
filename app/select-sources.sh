#!/bin/bash
# Copies the tree's files named in sources/*.list (paths under src/main/java, files or folders; # starts a comment)
# and the Android-side stand-ins in stubs/android into target/selected-src, which the build compiles.
# usage: select-sources.sh <module basedir> <build dir>
set -euo pipefail
base=$1; out=$2/selected-src
rm -rf "$out"; mkdir -p "$out"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base"/sources/*.list | grep -v '^$' | sort -u > "$2/sources.txt"
tar -C "$base/../src/main/java" -cf - -T "$2/sources.txt" | tar -C "$out" -xf -
[ -d "$base/../stubs/android" ] && cp -r "$base/../stubs/android/." "$out/"
echo "select-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) files"
