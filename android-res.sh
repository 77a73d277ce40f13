#!/usr/bin/env bash
# Android build step (exec-maven-plugin, generate-sources): 1. AARs jetified where needed, unpacked, made readable
# for aapt v1, classes into target/classes; 2. aapt: resource apk + R for the app, every AAR package and the extra
# packages; 3. Robolectric's test_config.
# usage: android-res.sh <basedir> <builddir> <rPackage> [extraPkg1:extraPkg2...]
set -euo pipefail
BASE=$1; OUT=$2; RPKG=$3; EXTRA=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
EXP=$OUT/aar                       # unpacked AARs (kept between builds, keyed by file name)
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
TOOLS=(java -cp "$OUT/build-tools/*" "$BASE/tools/AndroidBuildTools.java")

rm -rf "$GEN"; mkdir -p "$EXP" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/jetified"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$OUT/aars-main.txt")
mapfile -t TEST_AARS < <(split "$OUT/aars-test.txt")

# --- 1
jobs=()
needs_jetifier() { case "$1" in */androidx/*|*/com/google/android/material/*) return 1;; *) return 0;; esac; }
declare -A src_of=()
for aar in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do
  src_of[$aar]=$aar
  if needs_jetifier "$aar"; then
    j=$OUT/jetified/$(basename "$aar")
    src_of[$aar]=$j
    [ -f "$j" ] || jobs+=("$aar" "$j")
  fi
done
[ ${#jobs[@]} -gt 0 ] && "${TOOLS[@]}" "${jobs[@]}"

# --- 1b
# aapt v1 cannot read some of what aapt2-built AARs hold: rewrite it in the unpacked copy (ids, android: attr
# formats, fractions, forward @id refs, lStar, macros) and drop res/*-v30+ (framework-res.apk is API 29).
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="android:lStar"\s*/>}{}g;
    s{<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g; s{\s+android:lStar="[^"]*"}{}g'
  # aapt2 <macro>: expand @macro/x references, then drop the definitions
  if grep -rqs '<macro' "$1"; then
    find "$1" -name '*.xml' -print0 | xargs -0 perl -0 -e '
      my %m; my @f = @ARGV;
      for my $f (@f) { open my $h, "<", $f or die; local $/; my $t = <$h>; $m{$1} = $2 while $t =~ m{<macro\s+name="([^"]+)">\s*(.*?)\s*</macro>}gs; }
      for my $f (@f) { open my $h, "<", $f or die; local $/; my $t = <$h>; my $o = $t;
        for (1..5) { $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; }
        $t =~ s{\s*<macro\s+name="[^"]+">.*?</macro>}{}gs;
        if ($t ne $o) { open my $w, ">", $f or die; print $w $t; } }'
  fi
}
explode() { # $1 = aar file -> prints the unpacked dir
  local dir=$EXP/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qq -o "$1" -d "$dir"; sanitize_res "$dir/res"; touch "$dir/.done"
  fi
  echo "$dir"
}
unjar_into() { # $1 = unpacked dir, $2 = classes dir (META-INF is kept: Kotlin needs the *.kotlin_module files)
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
  done
  return 0
}

res_args=(); pkgs=()
declare -A seen=()
for aar in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do
  [ -n "${seen[$aar]:-}" ] && continue; seen[$aar]=1
  d=$(explode "${src_of[$aar]}")
  unjar_into "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

# --- 2
[ -n "$EXTRA" ] && IFS=':' read -r -a more <<< "$EXTRA" && pkgs+=("${more[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$RPKG" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  --custom-package "$RPKG" --extra-packages "$extra" \
  -J "$GEN" -F "$APK"

# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar; android:lStar (API 31) was dropped above,
# so point that index at the library's own app:lStar attribute of the same styleable
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)}{$1\n        public static final int ColorStateListItem_android_lStar = $2;}g'

# --- 3
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$RPKG
PROPS
