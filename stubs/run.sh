#!/bin/bash
# Starts the program the way a user starts it, with what it needs from stubs/: the mail server
# (GreenMail), the news server (inn2, when installed), the user settings (stubs/mail.props,
# installed as ~/.jdt/props/mail.props unless one is there) and then MailViewApplication.
# Arguments go to MailViewApplication (-w width, -h height); JAVA_OPTS to the JVM.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
cd "$here/.."
"$here/mail-server.sh"
if [ -x /usr/lib/news/bin/rc.news ] && [ "$(id -u)" = 0 ]; then "$here/news-server.sh"; fi
mkdir -p "$HOME/.jdt/props"
[ -f "$HOME/.jdt/props/mail.props" ] || cp "$here/mail.props" "$HOME/.jdt/props/mail.props"
mvn -B -q compile
exec java ${JAVA_OPTS:-} --add-exports java.base/sun.net.www=ALL-UNNAMED -Duser.home="$HOME" -cp target/classes \
    sunw.jdt.mail.applet.MailViewApplication "$@"
