package com.valneno.pointwall;

interface Marker {
}
