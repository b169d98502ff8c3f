#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes), makes R for the app and the AARs with
# Debian's aapt, writes Robolectric's test_config.properties and the stand-in server's key store.
set -euo pipefail
cd "$(dirname "$0")/../target"
res=() pkgs=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # Debian's aapt 1 rejects <id name="x"/>
        find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenrevio.hitmusicnetwork\n' \
    "$PWD/app.ap_" "$(cd .. && pwd)/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
[ -f stubhost.p12 ] || keytool -genkeypair -keystore stubhost.p12 -storetype PKCS12 -storepass changeit \
    -alias host -keyalg RSA -validity 3650 -dname CN=apps.stream-host.example \
    -ext SAN=dns:apps.stream-host.example,dns:cdn.stream-host.example
