#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, after dependency:copy-dependencies put the AARs
# in target/aar/main (compile+runtime scope) and target/aar/test (all scopes). It
#  1. unpacks each AAR's classes.jar (+ libs/*.jar) into target/classes, or into
#     target/test-classes for test-only AARs (androidx.test:monitor, espresso-idling-resource);
#  2. compiles the app's res together with every AAR's res with aapt (v1): R.java for the app
#     package and for each library package (--extra-packages), plus target/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric uses those resources;
#  4. compiles src/test/system-stubs (see the comment in android/os/Build.java there);
#  5. makes the backend stand-in's TLS key (target/stub-server.jks), a trust store holding its
#     certificate (target/stub-trust.jks) and a hosts file (target/hosts) that resolves the app's
#     host names under the stand-in domain sasa.test to this machine.
# Needs: aapt, android-framework-res, unzip (Debian packages), javac.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD
T=$B/target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EX=$T/aar/exploded
GEN=$T/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$EX" "$GEN" "$T/assets"
mkdir -p "$EX" "$GEN" "$T/classes" "$T/test-classes" "$T/assets"

res_args=()
pkgs=()
unpack() { # $1 = .aar, $2 = where its classes go
  local aar=$1 dest=$2 d j
  d=$EX/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$dest"; fi
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$dest"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res_args+=(-S "$d/res"); fi
  # AAR code reads its own R (non-final fields, resolved at run time): a library with resources
  # in its R.txt (its own or its dependencies') gets an R class for its manifest package.
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
}

shopt -s nullglob
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$T/assets/"; fi

# -S order = priority (first wins): app res, then the AARs (alphabetical by group.artifact).
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${res_args[@]}" \
  -A "$T/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$T/resources.ap_"

app_pkg=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=$app_pkg
PROPS

rm -rf "$T/system-stubs"
if [ -d "$B/src/test/system-stubs" ]; then
  javac -nowarn --release 8 -d "$T/system-stubs" $(find "$B/src/test/system-stubs" -name '*.java')
fi
if [ ! -f "$T/stub-server.jks" ]; then
  keytool -genkeypair -keystore "$T/stub-server.jks" -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sasa.test -ext "SAN=dns:sasa.test,dns:*.sasa.test"
  keytool -exportcert -keystore "$T/stub-server.jks" -storepass changeit -alias stub -file "$T/stub.cer"
  keytool -importcert -noprompt -keystore "$T/stub-trust.jks" -storepass changeit -alias stub -file "$T/stub.cer"
fi
echo "127.0.0.1 localhost sasa.test dana.sasa.test dana-loan.sasa.test loan-html.sasa.test upload.sasa.test" > "$T/hosts"

echo "build-android.sh: $(ls "$T"/aar/main/*.aar | wc -l) AARs, $(( ${#res_args[@]} / 2 )) with res, R classes for $app_pkg + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages"
