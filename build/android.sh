#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar
# (their classes into target/classes, the test ones into target/test-classes), then lets aapt make
# R and the resource APK that Robolectric reads, and writes the name settings of the test JVMs.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
    if [ "$(id -u)" = 0 ]; then
        apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
    else
        echo "missing: apt-get install aapt android-framework-res unzip" >&2
        exit 1
    fi
fi

unpack() {
    for aar in $T/aar/$1/*.aar; do
        d=$T/aar/$1/$(basename $aar .aar)
        rm -rf $d
        unzip -q -o $aar -d $d
        for jar in $d/classes.jar $d/libs/*.jar; do
            # unzip exits 11 on an empty jar (support-v4's umbrella)
            if [ -f $jar ]; then unzip -q -o $jar -d $2 || [ $? = 11 ]; fi
        done
    done
    rm -rf $2/META-INF
}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
unpack main $T/classes
unpack test $T/test-classes

res=()
pkgs=()
for d in $T/aar/main/*/; do
    if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then res+=(-S $d/res); fi
    pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
    -S src/main/res "${res[@]}" -A src/main/assets -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

echo "127.0.0.1 www.google.com" > $T/hosts
# The tests change the hosts file: no name lookup is cached
printf 'networkaddress.cache.ttl=0\nnetworkaddress.cache.negative.ttl=0\n' > $T/net.security
