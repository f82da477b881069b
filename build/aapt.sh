#!/usr/bin/env bash
# Android resources for a Maven build, with Debian's aapt (aapt1) and framework-res.apk (API 29).
#   1. unzips every target/aar-files/*.aar (put there by maven-dependency-plugin copy-dependencies)
#      to target/aars/<name>/ and patches the aapt2-only syntax aapt1 rejects;
#   2. aapt package: src/main/res + every AAR res/ -> target/resources.ap_ (resources.arsc, res/, assets/)
#      and R.java for the manifest package + each package in build/r-packages.txt (full R, final ints);
#   3. a lean R.java for each AAR package, holding only the names in that AAR's R.txt, with the
#      app's final values (what AGP does; aapt1 --extra-packages would copy the full R into each);
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Only files whose content changed are rewritten under target/generated-sources/aapt, so javac's
# stale-source check does not recompile the world on every run; aapt is skipped when nothing changed.
# Usage: aapt.sh <basedir>
set -euo pipefail
BASE=$(cd "$1" && pwd)
T="$BASE/target"
AARS="$T/aars"
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN="$T/generated-sources/aapt"
STAGE="$T/aapt-stage"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APK="$T/resources.ap_"
RES="$BASE/src/main/res"
ASSETS="$BASE/src/main/assets"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unzip each AAR once (again when the .aar is newer than its folder)
mkdir -p "$AARS"
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt2-only syntax in AAR resources that aapt1 rejects:
      #  <id name="x"/>  -> <item type="id" name="x"/>              ("Found tag id where item is expected")
      #  <attr format=".." name="android:x"/> in a styleable -> drop format ("Attribute android:x has already been defined")
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      #  @id/x used before the @+id/x that defines it (aapt2 allows; aapt1: "No resource found") -> @+id/x
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$d/.unpacked"
  fi
done
# drop folders of AARs no longer in the dependency set
for d in "$AARS"/*/; do [ -d "$d" ] || continue; d=${d%/}; [ -e "$T/aar-files/$(basename "$d").aar" ] || rm -rf "$d"; done

main_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
app_pkgs=()
if [ -f "$BASE/build/r-packages.txt" ]; then
  while read -r p; do p=${p%%#*}; p=$(echo $p); [ -n "$p" ] && [ "$p" != "$main_pkg" ] && app_pkgs+=("$p"); done < "$BASE/build/r-packages.txt"
fi
MERGED="$T/merged-res"
res_args=(-S "$MERGED")
aar_dirs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  aar_dirs+=("$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# 2. aapt, unless the .ap_ is newer than every input
stamp="$T/aapt.stamp"
inputs_changed=1
if [ -f "$APK" ] && [ -f "$stamp" ] && [ -d "$GEN" ]; then
  newer=$(find "$RES" "$MANIFEST" "$BASE/build/r-packages.txt" "$BASE/build/aapt.sh" "$T/aar-files" \
            $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$stamp" -print -quit 2>/dev/null || true)
  [ -z "$newer" ] && inputs_changed=0
fi
if [ "$inputs_changed" = 1 ]; then
  # the first commit's R$*.java numbers: src/main/res is copied to target/merged-res with a public.xml
  # (+ ids.xml) made from them, for the names the resources define, so aapt keeps every given number
  rm -rf "$MERGED"; mkdir -p "$MERGED/values"; cp -r "$RES"/. "$MERGED"/
  bash "$BASE/build/r2public.sh" "$BASE/src/main/java" "$T/pinned-res" >/dev/null
  (cd "$RES" && { find . -path './values*' -name '*.xml' -exec grep -ohE '<(string|dimen|integer|item)[^>]* name="[^"]+"' {} + |
                    sed -E 's/.*name="([^"]+)"/\1/'; find . -path './xml*' -o -path './font*' | sed -E 's#.*/##; s/\.[a-z]+$//'; }) |
    sort -u > "$T/pinned-res/defined.txt"
  cp "$T/pinned-res/values/ids.xml" "$MERGED/values/pinned_ids.xml"
  awk 'FNR == NR { ok[$0] = 1; next }
       /<public / { t = $0; sub(/.*type="/, "", t); sub(/".*/, "", t); nm = $0; sub(/.*name="/, "", nm); sub(/".*/, "", nm)
                    if (t != "id" && !(nm in ok)) next }
       { print }' "$T/pinned-res/defined.txt" "$T/pinned-res/values/public.xml" > "$MERGED/values/public.xml"
  rm -rf "$STAGE"; mkdir -p "$STAGE/java" "$STAGE/txt"
  extra=$(printf '%s\n' "${app_pkgs[@]+"${app_pkgs[@]}"}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$MANIFEST" -I "$FW" "${res_args[@]}" "${asset_args[@]+"${asset_args[@]}"}" \
    -J "$STAGE/java" --output-text-symbols "$STAGE/txt" -F "$APK.tmp" \
    ${extra:+--extra-packages "$extra"}
  mv -f "$APK.tmp" "$APK"

  # 3. lean R per AAR package: names from the AAR's R.txt, values from the app's R.txt
  n_lean=0
  for d in "${aar_dirs[@]+"${aar_dirs[@]}"}"; do
    [ -s "$d/R.txt" ] || continue
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] || continue
    out="$STAGE/java/${p//.//}/R.java"
    [ -f "$out" ] && continue       # same package from two AARs, or an app package: keep the first
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$p" '
      FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; kind[k] = $1; next }
      {
        k = $2 " " $3
        if (!(k in val) || seen[k]++) next
        t = $2
        if (!(t in body)) order[++nt] = t
        body[t] = body[t] "        public static final " kind[k] " " $3 " = " val[k] ";\n"
      }
      END {
        print "/* generated by build/aapt.sh from R.txt */\npackage " pkg ";\n\npublic final class R {"
        for (i = 1; i <= nt; i++) { t = order[i]; print "    public static final class " t " {"; printf "%s", body[t]; print "    }" }
        print "}"
      }' "$STAGE/txt/R.txt" "$d/R.txt" > "$out"
    n_lean=$((n_lean + 1))
  done

  # copy changed files only; delete R.java files that are gone
  mkdir -p "$GEN"
  (cd "$STAGE/java" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$STAGE/java/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$STAGE/java/$f" "$GEN/$f"; fi
  done
  (cd "$GEN" && find . -name '*.java') | while read -r f; do [ -f "$STAGE/java/$f" ] || rm -f "$GEN/$f"; done
  cp "$STAGE/txt/R.txt" "$T/R.txt"
  touch "$stamp"
  echo "aapt: ${#aar_dirs[@]} AARs, $(( ${#res_args[@]} / 2 )) res dirs; R for $main_pkg + ${#app_pkgs[@]} packages, lean R for $n_lean AAR packages -> $GEN; $APK"
else
  echo "aapt: resources up to date"
fi

# 4. Robolectric's build-system API file (4.18.1 reads android_merged_manifest, android_resource_apk,
#    android_custom_package; the other two keys are ignored, assets go into the .ap_ via -A)
CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties.tmp" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$main_pkg
PROPS
if cmp -s "$CFG/test_config.properties.tmp" "$CFG/test_config.properties"; then rm "$CFG/test_config.properties.tmp"; else mv "$CFG/test_config.properties.tmp" "$CFG/test_config.properties"; fi
