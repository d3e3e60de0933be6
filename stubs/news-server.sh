#!/bin/bash
# Starts the news server for runs and tests: Debian's inn2 on 127.0.0.1:119 with the group
# local.test and a couple of articles. Run as root after `apt-get install -y inn2` (its setup
# fails until a domain is set; this script sets it and finishes the setup). Starts no server when
# one already answers on port 119, but still sees that inn2's group holds its articles.
set -eu
up() { (exec 3<>/dev/tcp/127.0.0.1/119) 2>/dev/null; }
if ! up; then
    conf=/etc/news/inn.conf
    sed -i 's/^#*[[:space:]]*domain:.*/domain: example.test/; s/^#*[[:space:]]*server:.*/server: localhost/' $conf
    # readers from 127.0.0.1 must reach nnrpd (the client never sends MODE READER)
    sed -i '/^peer ME {/,/^}/ s/^\([[:space:]]*hostname:\).*/\1         "::1"/' /etc/news/incoming.conf
    dpkg --configure inn2 >/dev/null 2>&1 || true
    su news -s /bin/sh -c /usr/lib/news/bin/rc.news >/dev/null 2>&1 || true
    /usr/lib/news/bin/ctlinnd -s reload incoming.conf news-server.sh >/dev/null 2>&1 || true
    for i in $(seq 1 30); do
        up && break
        sleep 1
    done
fi
[ -f /var/lib/news/active ] || exit 0
bin=/usr/lib/news/bin
# Debian's first active file may list local.test already, with no articles (high-water mark 0)
if ! grep -q '^local.test ' /var/lib/news/active; then
    $bin/ctlinnd -s newgroup local.test y
    sleep 2
fi
if [ "$(awk '$1 == "local.test" { print $2 + 0 }' /var/lib/news/active)" = 0 ]; then
    for n in 1 2; do
        printf 'From: poster@example.test\nNewsgroups: local.test\nSubject: Test article %s\n\nThis is test article %s.\n' $n $n \
            | su news -s /bin/sh -c "$bin/inews -h"
    done
fi
