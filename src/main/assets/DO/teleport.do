# teleport: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 500 0 0 0 0 1.5 0.1 0.7 0.3 1 0.2 0.7 0.3 1 1
