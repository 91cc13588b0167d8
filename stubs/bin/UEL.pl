#!/bin/sh
# Stand-in for the billing system's event loader UEL.pl (a host program), run by
# com.portal.Infranet.UELFile as: UEL.pl <physical switch dir> <file> <template>.
# It runs the Java main uel.UEL (stubs/uel/UEL.java says what it does) from the build beside this
# script: target/classes and target/lib/*. It finds the store as the programs do, through
# Infranet.properties, or in $INFRANET_STORE when that is set (the directory given to the
# programs with -Dinfranet.store).
root=$(cd "$(dirname "$0")/../.." && pwd)
exec java ${INFRANET_STORE:+-Dinfranet.store="$INFRANET_STORE"} -cp "$root/target/classes:$root/target/lib/*" uel.UEL "$@"
