#!/bin/bash
# Unpacks the AAR dependencies onto the class path and runs Debian's aapt to make R.java and the resource apk
# (target/app.ap_, resources and assets) that Robolectric loads. Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
resdirs=(); pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (androidx.test) go on the test class path.
mkdir -p $T/test-classes
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] && [ ! -f $T/aars/$(basename "$a") ] || continue
  d=$T/aar/test-$(basename "$a" .aar); unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes
done
# Debian's framework-res lacks android:lStar (0x01010647), which androidx.core reads: a tiny package declares it.
L=$T/lstar; mkdir -p $L/res/values
cat > $L/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $L/res/values/public.xml <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M $L/AndroidManifest.xml -S $L/res -F $L/lstar.apk 2>&1 | grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' || true
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I $FW -I $L/lstar.apk --extra-packages "$extra" -J $T/generated-sources/r -F $T/app.ap_ 2>&1 \
  | grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' -e '^warning: string .* has no default translation' || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }
