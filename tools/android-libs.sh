#!/usr/bin/env bash
# Called by libs/pom.xml. <target>/libs holds the AARs and JARs that maven-dependency-plugin copied.
# 1. merge their classes (AAR: classes.jar + libs/*.jar) into <target>/classes
# 2. keep each AAR's res/ (made readable by Debian's Android-10 aapt), its package name and R.txt under <target>/aar/
set -euo pipefail
shopt -s nullglob
t=$1
rm -rf "$t/classes" "$t/aar"; mkdir -p "$t/classes" "$t/aar"
for f in "$t"/libs/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi; done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]*                  # qualifiers above API 29 (framework-res here is Android 10)
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' {} +
    echo "$d/res" >> "$t/aar/res-dirs.txt"
  fi
  # every library that has resources (its own or its dependencies') gets an R class
  if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$t/aar/packages.txt"; fi
done
for f in "$t"/libs/*.jar; do unzip -qo "$f" -d "$t/classes"; done
rm -f "$t/classes/META-INF/MANIFEST.MF"
