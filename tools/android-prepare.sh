#!/bin/bash
# Does the Android part that Maven can't: unzips the AARs that maven-dependency-plugin copied into
# target/aar/{main,test}, puts their classes.jar into target/classes (main) or target/test-classes
# (test), and runs Debian's aapt over the app's and the main AARs' res/: R.java for the app package
# and each library package, and target/app.ap_ (the resource package Robolectric loads).
# Usage: android-prepare.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$1 TARGET=$2
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK_RES ] || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }
UNPACK=$TARGET/aar-unpacked GEN=$TARGET/generated-sources/aapt
rm -rf "$UNPACK" "$GEN" "$TARGET/app.ap_"
mkdir -p "$UNPACK" "$GEN" "$TARGET/classes" "$TARGET/test-classes"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
RES=(-S "$BASEDIR/src/main/res") PKGS=()
for scope in main test; do
  dest=$TARGET/classes; [ $scope = main ] || dest=$TARGET/test-classes
  for aar in $(ls "$TARGET/aar/$scope"/*.aar 2>/dev/null | sort); do
    dir=$UNPACK/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"; done
    [ $scope = main ] || continue
    pkg=$(pkg_of "$dir/AndroidManifest.xml")
    # an R class is needed where the AAR has resources or its classes use <pkg>/R$
    if [ -n "$(find "$dir/res" -type f -print -quit 2>/dev/null)" ]; then
      RES+=(-S "$dir/res"); PKGS+=("$pkg")
    elif [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" '*.class' | grep -ac "${pkg//.//}/R\$" >/dev/null; then
      PKGS+=("$pkg")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I $FRAMEWORK_RES -J "$GEN" -F "$TARGET/app.ap_" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
