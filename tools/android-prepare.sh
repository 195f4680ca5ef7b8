#!/usr/bin/env bash
# Maven runs this at generate-sources, after maven-dependency-plugin has copied the AAR
# dependencies to target/aar/{main,test}/:
#  1. explodes each AAR and puts its classes.jar (+ libs/*.jar) classes into target/classes
#     (main AARs) or target/test-classes (test-only AARs), since Maven puts no .aar on a class path;
#  2. runs Debian's aapt over the app's res/ + assets/ + every main AAR's res/, writing R.java for
#     the app and for every AAR package (--extra-packages), and the resource apk Robolectric loads.
# Usage: android-prepare.sh <project.basedir> <project.build.directory>
set -euo pipefail

base=$1
out=$2
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/aapt
apk=$out/android/resources.ap_
exploded=$out/aar/exploded

if ! command -v aapt >/dev/null || [ ! -f "$framework_res" ]; then
  echo "android-prepare: needs Debian's aapt and framework-res.apk:" \
       "apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

rm -rf "$gen" "$exploded"
mkdir -p "$gen" "$exploded" "$(dirname "$apk")" "$out/classes" "$out/test-classes"

res_args=(-S "$base/src/main/res")
packages=()

# $1 = aar file, $2 = where its classes go; sets $dir
explode() {
  local aar=$1 dest=$2
  dir=$exploded/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  local jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest"
  done
}

shopt -s nullglob
for aar in "$out"/aar/main/*.aar; do
  explode "$aar" "$out/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
for aar in "$out"/aar/test/*.aar; do
  explode "$aar" "$out/test-classes"
done

assets_args=()
[ -d "$base/src/main/assets" ] && assets_args=(-A "$base/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")

# The first -S (the app's res) wins; library res dirs are overlays, hence --auto-add-overlay.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$framework_res" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$apk"

echo "android-prepare: R for ${#packages[@]} extra packages, $apk"
