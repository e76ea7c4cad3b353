#!/bin/bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AAR libraries that Maven
# copied to target/aars, puts their classes into target/classes, and has aapt make R.java and
# target/resources.ap_ from src/main/res and the libraries' resources. It also writes the hosts file
# that points api.shop.example at this machine (127.0.0.1, or another loopback address given as $2).
set -e
T=${1:-target}; mkdir -p "$T"; T=$(cd "$T" && pwd)
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
echo "${2:-127.0.0.1} api.shop.example" > "$T/hosts"
echo "127.0.0.1 localhost $(hostname)" >> "$T/hosts"
pkgs=()
res=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  (cd "$d" && jar xf "$a")
  if [ -f "$d/classes.jar" ]; then
    (cd "$T/classes" && jar xf "$d/classes.jar")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$p")
  fi
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
