#!/usr/bin/env bash
# Unpacks the AAR and apklib libraries that Maven copied into target/aar, puts the AARs' classes on
# the class path (apklib sources are added as source roots by the pom) and links all resources with
# aapt into R.java and target/resources.ap_, then writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for lib in $t/aar/*.aar $t/aar/*.apklib; do
  d=${lib%.*}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$lib" -d "$d"
  dest=$t/classes; case "$(basename "$d")" in monitor*|espresso*) dest=$t/test-classes;; esac
  case "$lib" in *.aar) for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'; done;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# ViewPagerIndicator's IcsLinearLayout no longer compiles against the current SDK; the app uses
# only CirclePageIndicator, so the tab indicators built on it are left out.
rm -f $t/aar/library/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
# The served GoogleAuthUtil asks the Play services app for tokens, which no host here has; the
# stand-in in stubs/app takes its place.
rm -f $t/classes/com/google/android/gms/auth/GoogleAuthUtil.class
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I $fw -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
{ printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
  "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)"
  [ -d src/main/assets ] && printf 'android_merged_assets=%s\n' "$PWD/src/main/assets"; true
} > $t/test-classes/com/android/tools/test_config.properties
