#!/bin/sh
# Stand-in for the device SDK: builds the libraries PlayerWrapper loads into the given directory
# (default target/native): the empty dependency libraries and libEzviewerPlayer.so.
set -e
out=${1:-target/native}
src=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(ls -d /usr/lib/jvm/java-17-openjdk-* | head -n 1)
fi
mkdir -p "$out"
for lib in MP4 mpeg4v2 dspvideomjpeg NDRender NDPlayer Curl mXML RM_Module NetVMSSDK; do
    gcc -shared -fPIC -Wall -O2 -o "$out/lib$lib.so" "$src/empty_lib.c"
done
gcc -shared -fPIC -Wall -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libEzviewerPlayer.so" "$src/ezviewer_player.c" -pthread
