#!/bin/bash
# Starts GreenMail (Maven Central) as the mail server for runs: IMAP on
# 127.0.0.1:143 and SMTP on 127.0.0.1:25 sharing one mailbox per user, the user and password
# from stubs/servers.conf. Ports below 1024 need root. Does nothing when IMAP already answers.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
. "$here/servers.conf"
if (exec 3<>/dev/tcp/127.0.0.1/143) 2>/dev/null; then exit 0; fi
jar=$HOME/.m2/repository/com/icegreen/greenmail-standalone/$GREENMAIL_VERSION/greenmail-standalone-$GREENMAIL_VERSION.jar
[ -f "$jar" ] || mvn -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:$GREENMAIL_VERSION
nohup java -cp "$jar" "$here/greenmail/MailServer.java" $MAIL_USER $MAIL_PASSWORD $MAIL_USER@$MAIL_DOMAIN \
    > "${TMPDIR:-/tmp}/greenmail.log" 2>&1 &
for i in $(seq 1 30); do
    (exec 3<>/dev/tcp/127.0.0.1/143) 2>/dev/null && exit 0
    sleep 1
done
echo "GreenMail did not start; see ${TMPDIR:-/tmp}/greenmail.log" >&2
exit 1
