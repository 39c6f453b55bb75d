// Stand-in for the B4A GPStoOSGB library (agraham): WGS84 -> OSGB36 Helmert transform and National Grid
// projection, from the Ordnance Survey's published formulas.
package anywheresoftware.b4a.agraham.gpstoosgb;

public class GPStoOSGB {
    // GRS80 ellipsoid (used for WGS84 in the OS guide)
    private static final double GRS80_A = 6378137.000;
    private static final double GRS80_B = 6356752.314140;

    // Airy 1830 ellipsoid (OSGB36)
    private static final double AIRY_A = 6377563.396;
    private static final double AIRY_B = 6356256.909;

    // Helmert parameters WGS84 -> OSGB36 (OS guide, table 'ETRS89/WGS84 to OSGB36')
    private static final double TX = -446.448;     // metres
    private static final double TY = 125.157;
    private static final double TZ = -542.060;
    private static final double S_PPM = 20.4894;   // scale, parts per million
    private static final double RX_SEC = -0.1502;  // rotations, arc seconds
    private static final double RY_SEC = -0.2470;
    private static final double RZ_SEC = -0.8421;

    // National Grid projection constants
    private static final double F0 = 0.9996012717;
    private static final double LAT0 = Math.toRadians(49.0);
    private static final double LON0 = Math.toRadians(-2.0);
    private static final double E0 = 400000.0;
    private static final double N0 = -100000.0;

    private double newLatitude;
    private double newLongitude;
    private double easting;
    private double northing;

    public void WGS84toOSGB36(double lat, double lon, double height) {
        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lon);

        // geodetic -> cartesian on GRS80
        double e2 = eccentricitySquared(GRS80_A, GRS80_B);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);
        double nu = GRS80_A / Math.sqrt(1 - e2 * sinPhi * sinPhi);
        double x = (nu + height) * cosPhi * Math.cos(lambda);
        double y = (nu + height) * cosPhi * Math.sin(lambda);
        double z = ((1 - e2) * nu + height) * sinPhi;

        // Helmert transformation
        double s = S_PPM * 1e-6;
        double rx = Math.toRadians(RX_SEC / 3600.0);
        double ry = Math.toRadians(RY_SEC / 3600.0);
        double rz = Math.toRadians(RZ_SEC / 3600.0);
        double x2 = TX + (1 + s) * x - rz * y + ry * z;
        double y2 = TY + rz * x + (1 + s) * y - rx * z;
        double z2 = TZ - ry * x + rx * y + (1 + s) * z;

        // cartesian -> geodetic on Airy 1830
        double ea2 = eccentricitySquared(AIRY_A, AIRY_B);
        double p = Math.sqrt(x2 * x2 + y2 * y2);
        double phi2 = Math.atan2(z2, p * (1 - ea2));
        for (int i = 0; i < 20; i++) {
            double sp = Math.sin(phi2);
            double nu2 = AIRY_A / Math.sqrt(1 - ea2 * sp * sp);
            double next = Math.atan2(z2 + ea2 * nu2 * sp, p);
            boolean done = Math.abs(next - phi2) < 1e-13;
            phi2 = next;
            if (done) {
                break;
            }
        }
        newLatitude = Math.toDegrees(phi2);
        newLongitude = Math.toDegrees(Math.atan2(y2, x2));
    }

    public double getNewLatitude() {
        return newLatitude;
    }

    public double getNewLongitude() {
        return newLongitude;
    }

    /** Sets the easting and northing and returns the 12-character grid reference, e.g. "TG5140913177". */
    public String OSGB36toNGR(double lat, double lon) {
        double a = AIRY_A;
        double b = AIRY_B;
        double e2 = eccentricitySquared(a, b);
        double n = (a - b) / (a + b);
        double n2 = n * n;
        double n3 = n2 * n;

        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lon);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);
        double tanPhi = Math.tan(phi);
        double tan2 = tanPhi * tanPhi;
        double tan4 = tan2 * tan2;

        double nu = a * F0 / Math.sqrt(1 - e2 * sinPhi * sinPhi);
        double rho = a * F0 * (1 - e2) / Math.pow(1 - e2 * sinPhi * sinPhi, 1.5);
        double eta2 = nu / rho - 1;

        double dPhi = phi - LAT0;
        double sPhi = phi + LAT0;
        double m = b * F0 * ((1 + n + 1.25 * n2 + 1.25 * n3) * dPhi
                - (3 * n + 3 * n2 + 21.0 / 8.0 * n3) * Math.sin(dPhi) * Math.cos(sPhi)
                + (15.0 / 8.0 * n2 + 15.0 / 8.0 * n3) * Math.sin(2 * dPhi) * Math.cos(2 * sPhi)
                - 35.0 / 24.0 * n3 * Math.sin(3 * dPhi) * Math.cos(3 * sPhi));

        double cos3 = cosPhi * cosPhi * cosPhi;
        double cos5 = cos3 * cosPhi * cosPhi;
        double i = m + N0;
        double ii = nu / 2 * sinPhi * cosPhi;
        double iii = nu / 24 * sinPhi * cos3 * (5 - tan2 + 9 * eta2);
        double iiia = nu / 720 * sinPhi * cos5 * (61 - 58 * tan2 + tan4);
        double iv = nu * cosPhi;
        double v = nu / 6 * cos3 * (nu / rho - tan2);
        double vi = nu / 120 * cos5 * (5 - 18 * tan2 + tan4 + 14 * eta2 - 58 * tan2 * eta2);

        double l = lambda - LON0;
        double l2 = l * l;
        double l3 = l2 * l;
        double l4 = l3 * l;
        double l5 = l4 * l;
        double l6 = l5 * l;

        northing = i + ii * l2 + iii * l4 + iiia * l6;
        easting = E0 + iv * l + v * l3 + vi * l5;

        return gridReference(easting, northing);
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    private static double eccentricitySquared(double a, double b) {
        return (a * a - b * b) / (a * a);
    }

    /** The 500 km and the 100 km square's letters (5x5, no I, from the north-west) and 5 + 5 digits to the metre. */
    private static String gridReference(double e, double n) {
        long eMetres = (long) Math.floor(e);
        long nMetres = (long) Math.floor(n);
        // 100 km square indices counted from the south-west corner of the 2500 km lettered
        // block; the grid's false origin is the south-west corner of square SV, which lies
        // 1000 km east and 500 km north of that corner
        long e100k = Math.floorDiv(eMetres, 100000L) + 10;
        long n100k = Math.floorDiv(nMetres, 100000L) + 5;
        // first letter: 500 km square; column e100k/5, row n100k/5 (from the bottom)
        int col500 = (int) Math.floorMod(Math.floorDiv(e100k, 5L), 5L);
        int row500 = (int) Math.floorMod(Math.floorDiv(n100k, 5L), 5L);
        int col100 = (int) Math.floorMod(e100k, 5L);
        int row100 = (int) Math.floorMod(n100k, 5L);
        char first = letter((4 - row500) * 5 + col500);
        char second = letter((4 - row100) * 5 + col100);
        return "" + first + second
                + pad5(Math.floorMod(eMetres, 100000L))
                + pad5(Math.floorMod(nMetres, 100000L));
    }

    private static char letter(int index) {
        // A..Z skipping I
        return (char) ('A' + (index >= 8 ? index + 1 : index));
    }

    private static String pad5(long value) {
        String s = Long.toString(value);
        while (s.length() < 5) {
            s = "0" + s;
        }
        return s;
    }
}
