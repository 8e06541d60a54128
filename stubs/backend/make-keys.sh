#!/bin/sh
# Stand-in backend: makes target/backend/server.jks (self-signed key, every host in the SAN) and
# target/backend/trust.jks (that certificate, for -Djavax.net.ssl.trustStore) with keytool, only if
# absent. Run from the project root. Password of both stores: changeit.
set -e
DIR=target/backend
[ -f "$DIR/server.jks" ] && [ -f "$DIR/trust.jks" ] && exit 0
mkdir -p "$DIR"
rm -f "$DIR/server.jks" "$DIR/trust.jks" "$DIR/server.cer"
keytool -genkeypair -keystore "$DIR/server.jks" -storetype JKS -storepass changeit -keypass changeit \
  -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.service.example, O=stand-in" \
  -ext "SAN=dns:api.insure.example,dns:api.app.example,dns:api.service.example,dns:api.carservice.example,dns:api.carapp.example,dns:api.carins.example,dns:api.carinsure.example,dns:api.club.example,dns:api.company.example,dns:api.example-service.example,dns:api.quote.example,dns:api.shop.example,dns:api.wallet.example,dns:api.appsite.example,dns:api.insurance.example,dns:api.insurance-app.example,dns:api.insurer.example,dns:api.quote-app.example,dns:api.quoteapp.example,dns:page.app.example,dns:page.service.example,dns:page.webapp.example,dns:page.insurance.example,dns:page.appsite.example,dns:page.shop.example,dns:page.insurer.example,dns:page.insurance-app.example,dns:page.carinsure.example,dns:page.club.example,dns:localhost,ip:127.0.0.1"
keytool -exportcert -keystore "$DIR/server.jks" -storepass changeit -alias backend -rfc -file "$DIR/server.cer"
keytool -importcert -noprompt -keystore "$DIR/trust.jks" -storetype JKS -storepass changeit -alias backend -file "$DIR/server.cer"
