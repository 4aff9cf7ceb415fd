#!/usr/bin/env bash
# Makes the stand-in site server's TLS key and certificate for app.site.example, once per build
# folder. The tests and the start give the file as javax.net.ssl.keyStore (the server's key) and
# javax.net.ssl.trustStore (so the app trusts the certificate, as a device trusts the real site's).
# Arguments: the build folder, keytool.
set -euo pipefail
store="$1/site/site.p12"
[ -e "$store" ] && exit 0
mkdir -p "$1/site"
"$2" -genkeypair -alias site -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -dname CN=app.site.example -ext SAN=dns:app.site.example \
  -keystore "$store" -storepass changeit -keypass changeit
