#!/bin/sh
# 1) Unpack the AARs that maven-dependency-plugin copied to target/aar/{main,test} and put their classes
#    (classes.jar, libs/*.jar) into target/classes resp. target/test-classes, so Maven's class paths have them.
# 2) Compile Android resources with Debian's aapt (v1): R.java for the app package plus every AAR package
#    (--extra-packages, same ids; the app keeps its hand-kept R.java files), a resource apk, and test_config.properties that Robolectric reads.
# usage: android.sh <basedir> <builddir> <android.jar or framework-res.apk to link against>
set -e
B=$1; T=$2; I=$3
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; mark=$out/META-INF/aar-unpacked/$(basename "$d")
    [ -f "$mark" ] && continue
    rm -rf "$d"; mkdir -p "$d" "$(dirname "$mark")" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    # aapt2-only syntax that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id \([^>]*[^/]\)/>#<item type="id" \1/>#g; s#<id \([^>]*\)></id>#<item type="id" \1/>#g' {} +; fi
    touch "$mark"
  done
done
MAN=$B/src/main/AndroidManifest.xml
if [ ! -f "$MAN" ]; then echo "android.sh: no $MAN - skipping resources (hand-kept R.java used)"; exit 0; fi
mkdir -p "$T/generated-sources/aapt" "$T/aapt" "$T/test-classes/com/android/tools"
# manifest for tests: app manifest + the activity that ui-test-manifest contributes
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>#' "$MAN" > "$T/aapt/AndroidManifest.xml"
# the app's ids are those of the hand-kept R.java files: public.xml made from them
rm -rf "$T/aapt/public-res"
python3 "$B/tools/public_xml.py" "$B/src/main/res" "$T/aapt/public-res" "$B"/src/main/java/com/dortazo/*/R.java
set -- -S "$B/src/main/res" -S "$T/aapt/public-res"; PKGS=""
for d in "$T"/aar/*/*/; do
  [ -d "$d/res" ] || continue
  set -- "$@" -S "$d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p";; esac
done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$T/aapt/AndroidManifest.xml" -I "$I" "$@" --extra-packages "$PKGS" \
  -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_"
# the app's own R classes are the hand-kept ones
rm -rf "$T/generated-sources/aapt/com/dortazo"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$T/aapt/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAN" | head -1)
P
echo "android.sh: linked $(($#/2)) res dirs; R for $PKGS"
