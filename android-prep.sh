#!/bin/bash
# usage: android-prep.sh <target-dir> <src/main-dir>   (run by exec-maven-plugin in generate-sources)
# 1. unzip target/aar-files/*.aar (copied there by dependency:copy-dependencies) to target/aar/<name>/
# 2. explode each classes.jar (+ libs/*.jar) into target/classes (androidx.test.* into target/test-classes),
#    so javac, kotlinc and surefire all see them
# 3. aapt: app res + every AAR res -> target/generated-sources/r/**/R.java (app, the tracking SDK and
#    --extra-packages) and target/resources.ap_ (for Robolectric's binary resource mode)
set -euo pipefail
T=$1; SRC=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
resdirs=(); pkgs=(com.pelnorix.android.tracking)
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  mkdir -p "$d"; (cd "$d" && jar xf "$f")
  out="$T/classes"; case "$n" in androidx.test.*) out="$T/test-classes";; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$SRC/AndroidManifest.xml" -S "$SRC/res" "${resdirs[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
echo "android-prep: $(ls "$T"/aar-files/*.aar | wc -l) AARs, ${#pkgs[@]} R packages: $extra"
