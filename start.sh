#!/usr/bin/env bash
# Builds if needed, starts the stub server of stubs/ on the descriptor's port, and starts the MIDlet
# in MicroEmulator's Swing window. The server stops when the window closes; its log is
# target/stub-server.log.
set -eu
cd "$(dirname "$0")"
port=18080
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java stubs/CricketServer.java "$port" stubs/cricket-data.txt > target/stub-server.log 2>&1 &
server=$!
trap 'kill "$server"' EXIT
for _ in $(seq 50); do
  (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
java -Dfile.encoding=ISO-8859-1 -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
  --resizableDevice 240 320 MainMidlet --propertiesjad LiveCricket.jad
