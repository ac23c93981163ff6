#!/bin/bash
# Links the app's res with the res of every unpacked AAR (aapt v1, Debian), writing
#   target/resources.ap_  (binary manifest + resources.arsc, read by Robolectric's binary mode)
#   target/generated-sources/r/**/R.java  (app package + every library package)
#   target/test-config/com/android/tools/test_config.properties
# usage: aapt.sh <module basedir> <build dir>
set -euo pipefail
base=$1; out=$2; aars=$out/aars
main=$(cd "$base/../src/main" && pwd)   # the manifest, res and assets stay in the tree's src/main
fw=/usr/share/android-framework-res/framework-res.apk
app_pkg=$(grep -o 'package="[^"]*"' "$main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
res=(-S "$main/res")            # first -S wins on conflicts: the app overrides libraries
pkgs=()
for m in $(find "$aars" -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [[ -n "$p" && "$p" != "$app_pkg" && " ${pkgs[*]} " != *" $p "* ]] && pkgs+=("$p")
  if [[ -d "$d/res" ]] && [[ -n "$(ls -A "$d/res")" ]]; then
    # aapt v1 does not know aapt2-era syntax: copy the res dir and rewrite it
    fixed="$out/res-v1/$(basename "$d")"; rm -rf "$fixed"; mkdir -p "$fixed"; cp -r "$d/res/." "$fixed/"
    find "$fixed" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:(lStar)"[[:space:]]*/>#<attr name="android_\1" format="float"/>#g' {} +
    res+=(-S "$fixed")
  fi
done
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r" "$main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" "${res[@]}" -A "$main/assets" \
  -I "$fw" --min-sdk-version 24 --target-sdk-version 34 \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOP
echo "aapt: ${#pkgs[@]} library packages, $(( (${#res[@]} / 2) - 1 )) library res dirs"
