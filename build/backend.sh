#!/usr/bin/env bash
# Build step (run by Maven in generate-test-resources) for the stand-in backend (stubs/backend/):
# <build>/hosts points every host name the code calls (and localhost) at this machine; <build>/backend/server.p12
# holds a TLS key for those names and <build>/backend/trust.p12 its certificate (password changeit). The pom's
# surefire argLine names all three. Made again only when missing or when the list of host names changed.
# The default build folder "target" serves on 127.0.0.1; another build folder (-DbuildDir=target-x) gets its own
# loopback address, so test runs in several build folders can hold ports 443 and 80 side by side.
set -euo pipefail
T=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$T/backend"
NAMES=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java/com/calvomex src/main/java/alnorel src/main/java/com/beltara stubs \
  | sed -E 's#^https?://##; s#\.$##' | grep -vE '^[0-9.]+$' | grep -v '^localhost$' | sort -u)
if [ "$(basename "$T")" = target ]; then IP=127.0.0.1; else IP=127.0.$(( $(cd "$T" && pwd | cksum | cut -d' ' -f1) % 250 + 2 )).1; fi
NEW=$( { echo "127.0.0.1 localhost"; for n in $NAMES; do echo "$IP $n"; done; } )
if [ -f "$T/hosts" ] && [ "$(cat "$T/hosts")" = "$NEW" ] && [ -f "$T/backend/server.p12" ] && [ -f "$T/backend/trust.p12" ]; then
  exit 0
fi
rm -f "$T/backend/server.p12" "$T/backend/trust.p12" "$T/backend/server.crt"
SAN=$(for n in $NAMES localhost; do printf 'DNS:%s,' "$n"; done)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -ext "SAN=${SAN%,}" -keystore "$T/backend/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias backend -keystore "$T/backend/server.p12" -storepass changeit -file "$T/backend/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias backend -file "$T/backend/server.crt" -keystore "$T/backend/trust.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
echo "$NEW" > "$T/hosts"
