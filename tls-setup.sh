#!/usr/bin/env bash
# Made at build time (never committed): a key pair + self-signed cert whose SAN lists the app's
# backend hosts, a trust store holding that cert, and a hosts file mapping them to 127.0.0.1.
set -euo pipefail
D=${1:?outdir}; PW=changeit
HOSTS="trans-api.example service.example api-host.example cert-server.example platform.example platform.service.example images.example images.vendor.example images.service.example cdn.example assets.example"
mkdir -p "$D"; rm -f "$D/server.p12" "$D/trust.p12" "$D/server.pem"
SAN=$(printf 'dns:%s,' $HOSTS); SAN=${SAN%,}
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=trans-api.example" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$D/server.p12" -storepass "$PW" -keypass "$PW" 2>&1
keytool -exportcert -rfc -alias server -keystore "$D/server.p12" -storepass "$PW" -file "$D/server.pem" 2>&1
keytool -importcert -noprompt -alias trans-api -file "$D/server.pem" \
  -storetype PKCS12 -keystore "$D/trust.p12" -storepass "$PW" 2>&1
# jdk.net.hosts.file replaces DNS completely: every name the JVM resolves must be listed here
# STANDIN_IP (a loopback address, 127.0.0.1 by default) lets two checkouts run their stand-ins side by side
IP=${STANDIN_IP:-127.0.0.1}
{ echo "127.0.0.1 localhost $(hostname)"; echo "$IP $HOSTS"; echo "::1 localhost"; } > "$D/hosts"
echo "tls-setup: $D/{server.p12,trust.p12,hosts} SAN=$SAN"
