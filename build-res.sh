#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and compiles the app's resources with theirs (Debian's aapt).
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")" && pwd)"
aars="$target/aars"; classes="$target/classes"
rm -rf "$aars" "$target/generated-sources/r"; mkdir -p "$aars" "$classes" "$target/generated-sources/r"
resdirs=(); packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$aars/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name=".."/> nor android:lStar (API 31)
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' {} +
    resdirs+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
conf="$target/test-classes/com/android/tools"; mkdir -p "$conf"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ixdevan.pwl.android\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$conf/test_config.properties"
# Test certificate for the HTTPS stand-in services (stubs/services), also the tests' trust store
[ -f "$target/stub-cert.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,dns:backend.example -storetype PKCS12 -keystore "$target/stub-cert.p12" -storepass changeit -keypass changeit
