#!/bin/bash
# Makes the R classes and the resource table (target/resources.ap_) with Debian's aapt v1, from the app's
# src/main/res and the resources of the aars that ../libs unpacked. R is written for the manifest's package,
# for each other package whose R the code imports, and for each aar's own package.
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
GEN="$ROOT/target/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
ARGS=(-S "$ROOT/src/main/res")
PKGS="com.brinorel.blocked:com.brinorel.login:com.brinorel.notificationhistory:com.brinorel:com.brinorel.audio:com.brinorel.common:com.brinorel.m:com.brinorel.settings:com.brinorel.statistics"
for d in "$ROOT"/libs/target/aar/*/; do
  [ -d "$d/res" ] && ARGS+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
[ -d "$ROOT/src/main/assets" ] && ARGS+=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" "${ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$ROOT/target/resources.ap_" \
  --extra-packages "$PKGS"
