# pow_laser: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
loop 1
quad Particles/spark.png 1 0 500 0 0 0 0 0.5 0.8 1 0.2 0.2 0.8 1 0.2 0.2 0.4
quad Particles/spark.png 1 500 1000 0 0 0 0 0.8 0.5 1 0.2 0.2 0.4 1 0.2 0.2 0.8
