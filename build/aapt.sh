#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs aapt once:
# R classes of the app, of the widget library (liten.hbg_widget) and of every AAR, and the resource APK.
# $1 = the build directory, $2 = Debian's framework-res.apk
set -eu
out=$1; fw=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res_args=(); pkgs=()
for kind in main test; do
  dest=$out/classes; [ "$kind" = test ] && dest=$out/test-classes
  mkdir -p "$dest"
  for aar in "$out"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar-unpacked/$kind/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'; done
      # aapt 1 rejects two forms the AARs use
      for f in "$dir"/res/values*/*.xml; do
        [ -f "$f" ] || continue
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$f"
      done
    fi
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
pkgs+=(liten.hbg_widget)
mkdir -p "$out/generated-sources/r" "$base/src/main/assets"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
