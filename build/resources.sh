#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts each unpacked AAR's classes on the class path
# (target/classes), makes R for the app and for each AAR's package with Debian's aapt, and packages
# the resources and the manifest for Robolectric (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
	d=${a%.aar}/
	rm -rf "$d" && unzip -qo "$a" -d "$d"
	for j in "$d"classes.jar "$d"libs/*.jar; do
		[ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
	done
	[ -d "$d/res" ] && res+=(-S "$d/res")
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
	[ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.pelnedor.sixtysiff
PROPS
