#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars/<scope> and, for main, makes R with Debian's aapt.
#   main: classes into target/classes, resources into target/aar-res, R.java into
#         target/generated-sources/r and the resource apk Robolectric reads into target/resources.ap_
#   test: classes of the test-only AARs into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
scope=$1
out=target/classes
[ "$scope" = test ] && out=target/test-classes
mkdir -p "$out"
tmp=target/aar-unpacked/$scope
rm -rf "$tmp" && mkdir -p "$tmp"
packages=()
resargs=()
for aar in $(find "target/aars/$scope" -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  dir=$tmp/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ "$scope" = main ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither resource folders for API 30 and up, aapt2's <id name>, nor android:lStar.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    resargs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ "$scope" = main ] || exit 0
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${resargs[@]}" \
  --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
